package resources;

/**
 * Maps an image name to its asset path in the Activity's image folder.
 */
public class ResourceMap {
    private static final ResourceMap INSTANCE = new ResourceMap();

    private String folder = "images";

    public static ResourceMap getInstance() {
        return INSTANCE;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String get(String name) {
        return folder + "/" + name;
    }
}
