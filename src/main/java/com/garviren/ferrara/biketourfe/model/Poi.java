/*
 * Plain mutable record for one point on a route: bilingual name and description, image URL,
 * coordinates, distance, a percorso number and indirizzo. DataFetchTask fills everything but
 * distance from JSON; PoiAdapter shows names, distance and image.
 */
package com.garviren.ferrara.biketourfe.model;

public class Poi
{
    private int id;
    private String nome;
    private String descrizione;
    private String nomeEng;
    private String descrizioneEng;
    /**
     * A complete URL, made by DataFetchTask from the immagini_poi folder address plus the server's
     * image_url.
     */
    private String imageUrl;
    /**
     * 0 when the server omits lat, from the optDouble default; lng likewise.
     */
    private double lat;
    private double lng;
    /**
     * No JSON key feeds this value, so it is 0.0 until setDistance is called.
     */
    private double distance;
    /**
     * Integer taken from the mandatory percorso key; a missing key aborts the whole list parse.
     */
    private int percorso;
    private String indirizzo;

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

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizione() {
        return this.descrizione;
    }

    public void setNomeEng(String nomeEng) {
        this.nomeEng = nomeEng;
    }

    public String getNomeEng() {
        return this.nomeEng;
    }

    public void setDescrizioneEng(String descrizioneEng) {
        this.descrizioneEng = descrizioneEng;
    }

    public String getDescrizioneEng() {
        return this.descrizioneEng;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLat()
    {
        return this.lat;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public double getLng()
    {
        return this.lng;
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }

    public double getDistance()
    {
        return this.distance;
    }

    public void setPercorso(int percorso) {
        this.percorso = percorso;
    }

    public int getPercorso()
    {
        return this.percorso;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getIndirizzo()
    {
        return this.indirizzo;
    }
}
