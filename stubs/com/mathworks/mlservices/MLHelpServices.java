/*
 * Builds the map file name as product/name.map.
 */
package com.mathworks.mlservices;

/**
 * Stand-in for the host's help services: only the map file lookup that the panel calls.
 */
public class MLHelpServices
{
    /**
     * The host keeps one help map file per product; here its name is made from the product
     * folder and the map's own name.
     */
    public static String getMapfileName(String product, String name)
    {
        return product + "/" + name + ".map";
    }
}
