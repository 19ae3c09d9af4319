/*
 * Holds whether the screen has a notch and the notch's bounding rectangle. The Rect constructor
 * marks the notch present and copies the given bounds; the no-argument constructor leaves no notch
 * and an empty rectangle.
 */
package app.device.info.notch;

import android.graphics.Rect;

public class NotchInfo {

    /**
     * 是否有刘海屏
     */
    private boolean notchPresent;
    /**
     * 刘海屏的矩形
     */
    private Rect rect = new Rect();

    public NotchInfo() {
    }

    /**
     * Returns the internal Rect itself, so changes made by the caller alter this object.
     */
    public Rect getRect() {
        return rect;
    }

    /**
     * 构造方法
     *
     * @param rect  刘海屏的矩形
     */
    public NotchInfo(Rect rect) {
        // A null rect leaves the notch absent and the rectangle empty.
        if(rect == null){
            return;
        }
        this.notchPresent = true;
        // Copies each edge so later changes to the caller's Rect do not reach this object.
        this.rect.left = rect.left;
        this.rect.top = rect.top;
        this.rect.right = rect.right;
        this.rect.bottom = rect.bottom;
    }

    public void setNotchPresent(boolean notchPresent) {
        this.notchPresent = notchPresent;
    }

    public boolean isNotchPresent() {
        return notchPresent;
    }

    @Override
    public String toString() {
        return "NotchInfo{" +
                "mHasNotch=" + notchPresent +
                ", mRect=" + rect +
                '}';
    }
}
