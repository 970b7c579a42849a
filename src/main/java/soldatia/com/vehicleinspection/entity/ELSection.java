/*
 * Describes one section: id, name, description, free flag, price, URL, image name and size, date,
 * subtitle, display order and an in-memory image. Fields are public and also have getters and
 * setters, so either path reads and writes the same state. A six-argument constructor fills the
 * core fields, and the rest keep their defaults until their setters run.
 */
package soldatia.com.vehicleinspection.entity;

import android.graphics.Bitmap;

public class ELSection {


    /**
     * section_id is a primitive int, so an unset id reads 0 rather than null, unlike the boxed
     * image size and display order.
     */
    public int section_id;
    public String section_name;
    public String section_desc;
    /**
     * The free flag and price are strings; nothing here parses them or checks that they agree.
     */
    public String section_is_free;
    public String section_price;
    public String section_url;
    public String section_image_name;
    public String section_date;
    public Integer section_image_size;
    public String subSectionTitle;
    public Integer sectionDisplayOrder;
    /**
     * Holds an Android Bitmap in memory; neither constructor fills it, so it stays null until
     * setSection_img is called.
     */
    public Bitmap section_img;


    public Integer getSectionDisplayOrder() {
        return sectionDisplayOrder;
    }

    public void setSectionDisplayOrder(Integer sectionDisplayOrder) {
        this.sectionDisplayOrder = sectionDisplayOrder;
    }

    public String getSubSectionTitle() {
        return subSectionTitle;
    }

    public void setSubSectionTitle(String subSectionTitle) {
        this.subSectionTitle = subSectionTitle;
    }

    public String getSection_date() {
        return section_date;
    }

    public void setSection_date(String section_date) {
        this.section_date = section_date;
    }

    public Integer getSection_image_size() {
        return section_image_size;
    }

    public void setSection_image_size(Integer section_image_size) {
        this.section_image_size = section_image_size;
    }

    public String getSection_image_name() {
        return section_image_name;
    }

    public void setSection_image_name(String section_image_name) {
        this.section_image_name = section_image_name;
    }

    public Bitmap getSection_img() {
        return section_img;
    }

    public void setSection_img(Bitmap section_img) {
        this.section_img = section_img;
    }




    /**
     * Leaves every field at its default: section_id is 0 and all reference fields are null.
     */
    public ELSection() {
    }

    /**
     * Sets the id, name, description, free flag, price and URL, and leaves image name, size, date,
     * subtitle, display order and bitmap null. For example, new ELSection(3, ...) gives
     * getSection_id() 3 and getSectionDisplayOrder() null.
     */
    public ELSection(int section_id, String section_name, String section_desc, String section_is_free, String section_price, String section_url) {
        super();
        this.section_id = section_id;
        this.section_name = section_name;
        this.section_desc = section_desc;
        this.section_is_free = section_is_free;
        this.section_price = section_price;
        this.section_url = section_url;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_desc() {
        return section_desc;
    }

    public void setSection_desc(String section_desc) {
        this.section_desc = section_desc;
    }

    public String getSection_is_free() {
        return section_is_free;
    }

    public void setSection_is_free(String section_is_free) {
        this.section_is_free = section_is_free;
    }

    public String getSection_price() {
        return section_price;
    }

    public void setSection_price(String section_price) {
        this.section_price = section_price;
    }

    public String getSection_url() {
        return section_url;
    }

    public void setSection_url(String section_url) {
        this.section_url = section_url;
    }


}
