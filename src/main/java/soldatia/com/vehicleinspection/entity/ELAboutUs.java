/*
 * Holds one about-us entry as four plain values (date, id, subject and content), each read and
 * written only through a matching getter and setter with no checks or conversion.
 */
package soldatia.com.vehicleinspection.entity;

// class to hold data related to about us page.
public class ELAboutUs {

    /**
     * Fields have package access, so classes in this package can also set them directly and bypass
     * the setters; the date stays unparsed text.
     */
    String About_date;
    Integer About_id;
    String About_subject;
    String About_content;

    public String getAbout_date() {
        return About_date;
    }

    public void setAbout_date(String about_date) {
        About_date = about_date;
    }

    public Integer getAbout_id() {
        return About_id;
    }

    public void setAbout_id(Integer about_id) {
        About_id = about_id;
    }

    public String getAbout_subject() {
        return About_subject;
    }

    public void setAbout_subject(String about_subject) {
        About_subject = about_subject;
    }

    public String getAbout_content() {
        return About_content;
    }

    public void setAbout_content(String about_content) {
        About_content = about_content;
    }
}
