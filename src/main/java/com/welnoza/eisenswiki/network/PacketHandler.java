/*
 * Creates the mod's single network channel and binds each message class to its handler, a numeric
 * discriminator and the side that receives it. Clients receive the messages marked Side.CLIENT,
 * and the server receives those marked Side.SERVER.
 */
package com.welnoza.eisenswiki.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

public class PacketHandler {

    public static final SimpleNetworkWrapper INSTANCE =
            NetworkRegistry.INSTANCE.newSimpleChannel("eisenswiki");

    /**
     * Each registration takes the current value of this counter and then advances it.
     */
    private static int nextId = 0;

    /**
     * Discriminators follow the call order, from 0 for MessageWikiUpdated to 11 for
     * MessageOpenWiki. Client and server must therefore register the same classes in the same
     * order, and a line inserted in the middle renumbers every message after it.
     */
    public static void registerMessages() {
        INSTANCE.registerMessage(MessageWikiUpdated.Handler.class, MessageWikiUpdated.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageRequestSync.Handler.class, MessageRequestSync.class, nextId++, Side.SERVER);
        INSTANCE.registerMessage(MessageWikiSync.Handler.class, MessageWikiSync.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageEditArticle.Handler.class, MessageEditArticle.class, nextId++, Side.SERVER);
        INSTANCE.registerMessage(MessageServerLinkSync.Handler.class, MessageServerLinkSync.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageSetServerLink.Handler.class, MessageSetServerLink.class, nextId++, Side.SERVER);
        INSTANCE.registerMessage(MessageRunCommand.Handler.class, MessageRunCommand.class, nextId++, Side.SERVER);
        INSTANCE.registerMessage(MessageItemRegistrySync.Handler.class, MessageItemRegistrySync.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageAccentColorSync.Handler.class, MessageAccentColorSync.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageCategoryColorsSync.Handler.class, MessageCategoryColorsSync.class, nextId++, Side.CLIENT);
        INSTANCE.registerMessage(MessageDeleteArticle.Handler.class, MessageDeleteArticle.class, nextId++, Side.SERVER);
        INSTANCE.registerMessage(MessageOpenWiki.Handler.class, MessageOpenWiki.class, nextId++, Side.CLIENT);
    }
}
