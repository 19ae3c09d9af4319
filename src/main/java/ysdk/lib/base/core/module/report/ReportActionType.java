package ysdk.lib.base.core.module.report;

/** What the user did in a reported action. */
public enum ReportActionType {
    /**
     * Its name() is sent as the actionType value, "Click".
     */
    Click
}
