package picture;

/**
 * Types of the verification photos. The names are those of the photo_types array that the user
 * picks from; DEFAULT is a photo not classified yet.
 */
public class PictureType {

    public static final int DEFAULT = 0;

    private static final String[] NAMES = {"身份证正面", "身份证反面", "手持身份证", "营业执照", "道路运输许可证", "门头照片"};

    /**
     * The type of a name, DEFAULT for an unknown name. For example "营业执照" gives 4.
     */
    public static int fromName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return DEFAULT;
    }

    /**
     * The name of a type, null for DEFAULT or an unknown type.
     */
    public static String nameOf(int type) {
        return type >= 1 && type <= NAMES.length ? NAMES[type - 1] : null;
    }
}
