package soldatia.com.vehicleinspection.entity;

/**
 * Holder for the premium bundle offered for purchase: its id, name and price.
 */
public class ElBundleData {
    int id;
    String name, price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
