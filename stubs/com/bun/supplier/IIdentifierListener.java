// Stand-in for the MSA OAID SDK (not served here): the listener told whether ids are supported (method named as the code calls it).
package com.bun.supplier;

public interface IIdentifierListener {
    void a(boolean isSupport, IdSupplier idSupplier);
}
