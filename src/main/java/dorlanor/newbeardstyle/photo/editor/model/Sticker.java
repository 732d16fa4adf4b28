/*
 * Pairs a drawable id with a picture count. Both fields are public and are set by the only
 * constructor.
 */
package dorlanor.newbeardstyle.photo.editor.model;

/**
 * A sticker category: its thumbnail drawable and how many pictures its asset folder holds.
 */
public class Sticker {
    public int stickerId;
    public int size;

    public Sticker(int stickerId, int size) {
        this.stickerId = stickerId;
        this.size = size;
    }
}
