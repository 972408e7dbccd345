package unnamed;

/**
 * Data holder for an order line. The no-arg constructor leaves every field null.
 */
public class OrderInfo {

    private Integer orderId;
    private Integer quantity;
    private String name;
    private String note;
    private String code;
    private Integer price;

    public OrderInfo() {

    }

    /**
     * Fields are set through the setters, so any logic added to a setter also applies here.
     */
    public OrderInfo(Integer orderId, Integer quantity, String name, String note, String code, Integer price) {
        setOrderId(orderId);
        setQuantity(quantity);
        setName(name);
        setNote(note);
        setCode(code);
        setPrice(price);
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    /**
     * Price has a setter but no getter in this class.
     */
    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }
}
