/*
 * Mutable holder for one favorite entry: a numeric id plus city, state, line, key-line and two
 * route strings. Each is exposed through a getter/setter pair whose names drop the field prefixes.
 * No setter validates or normalises its input.
 */
package com.cyralio.busao.models;

public class modelFavorite
{

    /**
     * Defaults to 0 until setId runs, so an unset id reads as zero.
     */
    private long nId;
    private String sCidade;
    private String sEstado;
    private String sLine;
    private String sKeyLine;
    /**
     * The two routes are stored separately, so either may be null when only one was set.
     */
    private String sRoute01;
    private String sRoute02;

    public String getRoute01() {
        return sRoute01;
    }

    public void setRoute01(String pRoute) {
        this.sRoute01 = pRoute;
    }

    public String getRoute02() {
        return sRoute02;
    }

    public void setRoute02(String pRoute) {
        this.sRoute02 = pRoute;
    }

    public String getKeyLine() {
        return sKeyLine;
    }

    public void setKeyLine(String pKeyLine) {
        this.sKeyLine = pKeyLine;
    }

    public long getId() {
        return nId;
    }

    public void setId(long pId) {
        this.nId = pId;
    }

    public String getCidade() {
        return sCidade;
    }

    public void setCidade(String pCidade) {
        this.sCidade = pCidade;
    }

    public String getEstado() {
        return sEstado;
    }

    public void setEstado(String pEstado) {
        this.sEstado = pEstado;
    }

    public String getLine() {
        return sLine;
    }

    public void setLine(String pLine) {
        this.sLine = pLine;
    }
}
