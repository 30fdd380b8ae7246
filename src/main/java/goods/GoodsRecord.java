package goods;

/**
 * 货源记录：货物、装卸、付款和发布信息
 */
public interface GoodsRecord {

    String getCargoName();

    String getDescription();

    int getHandlingType();

    String getPayMethod();

    int getExpectFreight();

    long getLoadDateTime();

    int getRepublish();
}
