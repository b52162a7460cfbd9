/*
 * Declares storage operations for favorites: save, update reporting success, delete, and a lookup
 * filtered by three strings.
 */
package com.cyralio.busao.helpers;

import com.cyralio.busao.models.modelFavorite;

import java.util.List;

public interface IFavoriteDAO {
    void Save(modelFavorite oFavorite);
    boolean Update (modelFavorite oFavorite);
    void Delete(modelFavorite oFavorite);

    List<modelFavorite> getFavorites(String sEstado,String sCidade,String sLineName);
}
