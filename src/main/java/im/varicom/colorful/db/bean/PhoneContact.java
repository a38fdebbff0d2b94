package im.varicom.colorful.db.bean;

/**
 * A name and number from the phone's contacts.
 */
public class PhoneContact {

    private final String name;
    private final String phoneNum;

    public PhoneContact(String name, String phoneNum) {
        this.name = name;
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
