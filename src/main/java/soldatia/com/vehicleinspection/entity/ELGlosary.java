/*
 * Holds one glossary entry (keyword, id, status, added and modified dates, text and description)
 * and supplies a static comparator that orders entries by their text. Sorting by text requires
 * passing that comparator explicitly to the sort call.
 */
package soldatia.com.vehicleinspection.entity;

import android.support.annotation.NonNull;

import java.util.Comparator;

public class ELGlosary implements Comparable {


    /**
     * The keyword is kept apart from the text; only the text takes part in the comparator's
     * ordering.
     */
    String glossaryKeyword;

    public String getGlossaryKeyword() {
        return glossaryKeyword;
    }

    public void setGlossaryKeyword(String glossaryKeyword) {
        this.glossaryKeyword = glossaryKeyword;
    }

    Integer glossaryId;
    String glossaryStatus;
    String glossaryDateAdded;
    String glossaryDateModifieda;
    String glossaryText;
    String glossaryDescription;

    public Integer getGlossaryId() {
        return glossaryId;
    }

    public void setGlossaryId(Integer glossaryId) {
        this.glossaryId = glossaryId;
    }

    public String getGlossaryStatus() {
        return glossaryStatus;
    }

    public void setGlossaryStatus(String glossaryStatus) {
        this.glossaryStatus = glossaryStatus;
    }

    public String getGlossaryDateAdded() {
        return glossaryDateAdded;
    }

    public void setGlossaryDateAdded(String glossaryDateAdded) {
        this.glossaryDateAdded = glossaryDateAdded;
    }

    public String getGlossaryDateModifieda() {
        return glossaryDateModifieda;
    }

    public void setGlossaryDateModifieda(String glossaryDateModifieda) {
        this.glossaryDateModifieda = glossaryDateModifieda;
    }

    public String getGlossaryText() {
        return glossaryText;
    }

    public void setGlossaryText(String glossaryText) {
        this.glossaryText = glossaryText;
    }

    public String getGlossaryDescription() {
        return glossaryDescription;
    }

    public void setGlossaryDescription(String glossaryDescription) {
        this.glossaryDescription = glossaryDescription;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }


    /* Comparator for sorting the list by glossary text */
    public static Comparator<ELGlosary> GlossaryTextComparator = new Comparator<ELGlosary>() {


        // Uses String.compareTo, which is case-sensitive and compares by character code: "Brake"
        // sorts before "axle" because 'B' (66) is below 'a' (97). A null glossary text on either
        // entry throws NullPointerException.
        @Override
        public int compare(ELGlosary o1, ELGlosary o2) {
            return (o1.getGlossaryText()).compareTo(o2.getGlossaryText());
        }
    };

}
