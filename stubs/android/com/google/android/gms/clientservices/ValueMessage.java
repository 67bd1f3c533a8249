// Stand-in for the message in EventEntry's field 3; nothing names its fields (UnnamedFieldsMessage).
package com.google.android.gms.clientservices;

import com.google.android.gms.b.UnnamedFieldsMessage;

public final class ValueMessage extends UnnamedFieldsMessage<ValueMessage> {
}
