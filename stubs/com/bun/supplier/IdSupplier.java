// Stand-in for the MSA OAID SDK (com.bun, a vendor download, not served here): the supplier of device ids.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
