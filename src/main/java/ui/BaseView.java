/*
 * The view calls a presenter makes: signal that loading finished, and show toast text.
 */
package ui;

public interface BaseView {
    void requestDataFinish();

    void showToast(String text);
}
