package cargodata;

import freight.FreightInfo;
import goods.GoodsRecord;

/**
 * 发货模板：可用来填写发货表单的货源（常发货物或一条已发的货源）。
 */
public interface CargoTemplate extends FreightInfo, GoodsRecord {
}
