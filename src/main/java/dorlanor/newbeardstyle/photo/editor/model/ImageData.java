/*
 * A plain holder whose public fields start null. PhotoPickerActivity reads both.
 */
package dorlanor.newbeardstyle.photo.editor.model;

/**
 * One photo of the device's albums: its file path and the name of its album.
 */
public class ImageData {
    public String imagePath;
    public String folderName;
}
