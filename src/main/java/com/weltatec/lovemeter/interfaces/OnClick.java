package com.weltatec.lovemeter.interfaces;

public interface OnClick {
    /**
     * SmsFragment forwards position, type, and the fourth argument as the title.
     */
    void click(int position, String id, String type, String name, String favourite);
}
