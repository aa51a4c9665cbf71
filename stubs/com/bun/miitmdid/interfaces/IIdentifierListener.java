// Stand-in for the MSA OAID SDK (not served by any registry): the listener it reports ids to.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
