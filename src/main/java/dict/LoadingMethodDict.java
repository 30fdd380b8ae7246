package dict;

/**
 * 装卸方式：码 1 到 6。
 */
public class LoadingMethodDict extends NamedDict {

    private static LoadingMethodDict instance;

    private LoadingMethodDict() {
        super(new int[]{1, 2, 3, 4, 5, 6},
                new String[]{"一装一卸", "一装两卸", "一装多卸", "两装一卸", "两装两卸", "多装多卸"});
    }

    public static synchronized LoadingMethodDict getInstance() {
        if (instance == null) {
            instance = new LoadingMethodDict();
        }
        return instance;
    }
}
