/*
 * Holds the integer color-format codes that VideoCodecTask uses as its default decode and encode
 * formats, plus static hooks that the task calls when it creates the encoder and after it releases
 * its codecs.
 */
package com.ralbenex.photoretouch.progress.video.codec1;

public class NativeUtils {

    public static int YV12 = 19;
    public static int NV12 = 22;
    public static int NV21 = 21;
    public static int I420 = 20;


    /**
     * VideoCodecTask passes the decoder's output color format first and the encoder's input color
     * format second.
     */
    public static void fixColorFormat(int srcColor, int dstColor){

    }

    public static String testImg(String imgPath, int[] srcColor, String outPath){
        return "";
    }

    public static void drawText(byte[] data, int width, int height, String text){

    }

    public static void release() {

    }

    public static void fixTextArea(String text) {

    }

    public static void fixFontFile(String videoTextFile) {
    }
}
