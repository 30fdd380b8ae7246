package insurance;

/**
 * Marks a kind of cargo insurance that can be offered with an order.
 */
public interface IInsurance {
}
