/*
 * Plain holder for a route's id and its Italian and English names. The fields stay null or 0 until
 * they are set, and Gson fills them by field name when a stored list is loaded.
 */
package com.garviren.ferrara.biketourfe.model;

public class Route
{
    private int id;
    private String nome;
    private String nomeEng;

    public void setId(int id)
    {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNome()
    {
        return this.nome;
    }

    public void setNomeEng(String nomeEng) {
        this.nomeEng = nomeEng;
    }

    public String getNomeEng() {
        return this.nomeEng;
    }
}
