package app.api2;

public interface DialogButtonClickListener {
    void onPositiveClick();

    void onNegativeClick();
}
