package novel.sdk.core.reader.event;

/** The VIP charge page was left without a purchase. */
public class VipChargeCancelEvent {
}
