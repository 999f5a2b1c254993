package com.mathworks.toolbox.images;

/**
 * Plain holder passed between the panel and the workers. Defaults remain for any value not read.
 */
public class ImagesPrefStruct
{
    public String  ImshowBorder                 = "tight";
    public String  ImshowAxesVisible            = "off";
    public Object  ImshowInitialMagnification   = 100;              // numeric percentage or "fit"
    /**
     * Single-element array; only index 0 is read or written.
     */
    public boolean ImtoolStartWithOverview[]    = new boolean[] { false };
    public Object  ImtoolInitialMagnification   = "adaptive";       // numeric percentage or "adaptive" or "fit"
    public boolean UseIPPL[]                    = new boolean[] { true };
}
