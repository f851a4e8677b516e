// Stand-in for the platform's multilingual text: one text serves every language.
package kd.bos.dataentity.entity;

public class LocaleString {

    private final String value;

    public LocaleString(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }

    public String getItem(String lang) {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
