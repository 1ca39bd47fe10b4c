/*
 * Holds two app-wide lists shared between the list screens and the viewers.
 */
package com.weltatec.lovemeter.util;

import com.weltatec.lovemeter.item.ImageList;
import com.weltatec.lovemeter.item.SmsList;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists a screen hands to ImageShow or SmsView; the position extra indexes them.
 */
public class Constant {

    /**
     * Static and mutable: a viewer reads whatever was stored here last.
     */
    public static List<ImageList> imageLists = new ArrayList<>();
    public static List<SmsList> smsLists = new ArrayList<>();

}
