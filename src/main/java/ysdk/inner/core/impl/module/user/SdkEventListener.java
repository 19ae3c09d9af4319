package ysdk.inner.core.impl.module.user;

/**
 * Marks a listener of the SDK's events; nothing is called through it.
 */
public interface SdkEventListener {
}
