/*
 * A city's name and uf; only uf is readable.
 */
package com.cyralio.busao.models;

public class modelCity
{
    private String name;
    private String uf;

    public String getUf() {
        return uf;
    }
}
