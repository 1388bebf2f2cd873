/*
 * Plain data holder for a category: id, Italian and English names, and an image URL that
 * DataFetchTask builds from a fixed folder address plus the server's file name; CategoryAdapter
 * displays names and image.
 */
package com.garviren.ferrara.biketourfe.model;

public class Category
{
    private int id;
    private String name;
    private String nameEng;
    private String imageUrl;

    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return this.id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public void setNameEng(String nameEng)
    {
        this.nameEng = nameEng;
    }

    public String getNameEng()
    {
        return this.nameEng;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }
}
