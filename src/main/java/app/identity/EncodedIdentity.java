package app.identity;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.util.Base64Encoder;

import app.novel.reader.base.context.AppContext;
import novel.sdk.common.identity.provider.holder.IdentityConfig;
import novel.sdk.core.host.init.IdProvider;

/**
 * Utilità per ottenere l'identificativo codificato.
 */
public final class EncodedIdentity {

    public String rawId;             // ID grezzo
    public String encodedId;         // ID codificato Base64
    public volatile String cachedId; // ID letto dal provider, in cache
    public IdProvider idProvider;    // provider dell'ID

    /** Costruisce e inizializza. */
    public EncodedIdentity(IdentityConfig holder) {
        idProvider = holder.idProvider;
        updateIds();
    }

    /** Lettura differita dell'id grezzo; null se l'Application non è disponibile. */
    public final synchronized String getCachedId() {
        Application app = (Application) AppContext.getContext();
        if (app == null) return null;
        // Refilled only while empty, so an empty result is retried on every call; a missing
        // provider or a null id is stored as "".
        if (TextUtils.isEmpty(cachedId)) {
            AppContext.getContext();
            String tmp = (idProvider != null) ? idProvider.getId() : null;
            cachedId = (tmp == null) ? "" : tmp;
        }
        return cachedId;
    }

    /** Codifica l'id grezzo in Base64 e aggiorna i campi. */
    public final void updateIds() {
        rawId = getCachedId();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        encodedId = new String(Base64Encoder.b(rawId.getBytes()));
    }
}
