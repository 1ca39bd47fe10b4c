/*
 * Callback that takes an item id and its new favourite value as strings.
 */
package com.weltatec.lovemeter.interfaces;

public interface FavouriteIF {
    void isFavourite(String id, String fav);
}
