// Stand-in for the vendor conferencing SDK: a JSON command object, named by "description" for the command seam.
package com.huawei.ecterminalsdk.base;

public class TsdkSearchLdapContacts {
    private final String description = "tsdk_search_ldap_contacts";
    private final TsdkSearchLdapContactsParam param;

    public TsdkSearchLdapContacts(TsdkSearchLdapContactsParam param) {
        this.param = param;
    }

    public TsdkSearchLdapContactsParam getParam() {
        return param;
    }
}
