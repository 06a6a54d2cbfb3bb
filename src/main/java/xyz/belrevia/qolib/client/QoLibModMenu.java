/*
 * Gives Mod Menu the QoLib settings hub, with Mod Menu's screen as its parent.
 */
package xyz.belrevia.qolib.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class QoLibModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return QoLibClient::createConfigScreen;
    }
}
