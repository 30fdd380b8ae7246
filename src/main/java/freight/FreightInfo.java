package freight;

/**
 * 运输信息：线路、车型和货量
 */
public interface FreightInfo {

    int getStart();

    int getEnd();

    String getTruckLength();

    int getTruckType();

    double getWeight();

    double getCapacity();
}
