package com.weltatec.lovemeter.interfaces;

public interface OnClick {
    /**
     * The home slider passes "image" or "sms" as sliderType; every other caller passes "".
     */
    void click(int position, String id, String type, String title, String sliderType);
}
