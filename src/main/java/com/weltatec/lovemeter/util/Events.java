/*
 * Groups event payload types as static nested classes; FavouriteImage carries one grid position,
 * set by its constructor and only read afterwards.
 */
package com.weltatec.lovemeter.util;

public class Events {

    /**
     * Posted when the favourite state of the image at this position of the grid changed.
     */
    public static class FavouriteImage {

        private int position;

        public FavouriteImage(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

}
