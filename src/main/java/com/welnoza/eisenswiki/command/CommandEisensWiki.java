/*
 * Implements the /eisenswiki server command, which picks one subcommand by matching the first
 * argument case-insensitively together with an exact or minimum argument count. Each branch calls
 * into the mod's CommandWhitelist or WikiManager, both fetched from EisensWikiMod.instance on
 * every call, sends the sender one colour-coded chat reply and returns. Multi-word category names
 * and wiki targets are rebuilt from the trailing arguments with joinRange. Input that matches no
 * branch falls through to a WrongUsageException that carries the usage string.
 */
package com.welnoza.eisenswiki.command;

import com.welnoza.eisenswiki.EisensWikiMod;
import com.welnoza.eisenswiki.config.CommandWhitelist;
import com.welnoza.eisenswiki.network.MessageOpenWiki;
import com.welnoza.eisenswiki.network.PacketHandler;
import com.welnoza.eisenswiki.wiki.WikiManager;

import java.util.Set;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

public class CommandEisensWiki extends CommandBase {

    @Override
    public String func_71517_b() {
        return "eisenswiki";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        // This string is also the message of the WrongUsageException thrown at the end of
        // processing, so it should list every branch handled there.
        return "/eisenswiki allowcmd|denycmd <comando> | listcmds | saveitem|removeitem <alias> | listitems | reload | "
                + "setcolor <RRGGBB> | setcategorycolor <categoria> <RRGGBB> | clearcategorycolor <categoria> | "
                + "setperm <id-do-artigo> <permissao> | clearperm <id-do-artigo> | setcategoryperm <categoria> <permissao> | clearcategoryperm <categoria> | "
                + "deletearticle <id-do-artigo> | openwikifor <jogador> [id-do-artigo-ou-categoria]";
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        // Every subcommand requires op level 2.
        return sender.func_70003_b(2, this.func_71517_b());
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Each branch tests a different first word, so branch order never changes which one runs.
        // The argument count decides between action and usage error: "setcolor" with three
        // arguments falls through to the usage error.
        CommandWhitelist whitelist = EisensWikiMod.instance.getCommandWhitelist();
        WikiManager wikiManager = EisensWikiMod.instance.getWikiManager();

        if (args.length == 2 && args[0].equalsIgnoreCase("setcolor")) {
            // setAccentColor reports false for a rejected hex. The reply strips one leading '#',
            // so "#6FC3F0" and "6FC3F0" echo the same text.
            boolean ok = wikiManager.setAccentColor(args[1]);
            sender.func_145747_a(new ChatComponentText(
                    ok ? "\u00a7aCor de destaque da wiki atualizada para #" + args[1].replaceFirst("^#", "") + "."
                            : "\u00a7cHex invalido. Use 6 digitos, ex: 6FC3F0 (com ou sem #)."));
            return;
        }

        if (args.length >= 3 && args[0].equalsIgnoreCase("setcategorycolor")) {
            // The last argument is the colour and everything between it and the subcommand is the
            // category, so names may hold spaces. For example, "setcategorycolor Ferramentas de
            // Ferro FF0000" yields category "Ferramentas de Ferro" and hex "FF0000".
            String hex = args[args.length - 1];
            String category = joinRange(args, 1, args.length - 1);

            boolean ok = wikiManager.setCategoryColor(category, hex);
            sender.func_145747_a(new ChatComponentText(
                    ok ? "\u00a7aCor da categoria '" + category + "' atualizada."
                            : "\u00a7cHex invalido. Use 6 digitos, ex: 6FC3F0 (com ou sem #)."));
            return;
        }

        if (args.length >= 2 && args[0].equalsIgnoreCase("clearcategorycolor")) {
            // All arguments after the subcommand form the category name, built the same way
            // setcategorycolor builds it, so multi-word names match.
            String category = joinRange(args, 1, args.length);

            boolean removed = wikiManager.clearCategoryColor(category);
            sender.func_145747_a(new ChatComponentText(
                    removed ? "\u00a7cCor da categoria '" + category + "' removida, volta a usar a cor padrao."
                            : "\u00a77Essa categoria nao tinha cor definida."));
            return;
        }

        if (args.length == 3 && args[0].equalsIgnoreCase("setperm")) {
            // A false result means no article has that id. The exact count of 3 limits both the id
            // and the permission to one word each.
            boolean ok = wikiManager.setArticlePermission(args[1], args[2]);
            sender.func_145747_a(new ChatComponentText(
                    ok ? "\u00a7aArtigo '" + args[1] + "' agora requer a permissao '" + args[2] + "' para ser visto."
                            : "\u00a7cNenhum artigo com id '" + args[1] + "'."));
            return;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("clearperm")) {
            // A null permission clears the article's own requirement, and the reply says
            // visibility then falls back to the category's.
            boolean ok = wikiManager.setArticlePermission(args[1], null);
            sender.func_145747_a(new ChatComponentText(
                    ok ? "\u00a7cPermissao do artigo '" + args[1] + "' removida, volta a ser publico (ou usa a da categoria)."
                            : "\u00a77Nenhum artigo com id '" + args[1] + "'."));
            return;
        }

        if (args.length >= 3 && args[0].equalsIgnoreCase("setcategoryperm")) {
            // As with setcategorycolor, the last argument is the permission node and the words
            // before it, after the subcommand, are the category.
            String permission = args[args.length - 1];
            String category = joinRange(args, 1, args.length - 1);

            // No result is checked here, so the success message is sent for any category name
            // given.
            wikiManager.setCategoryPermission(category, permission);
            sender.func_145747_a(new ChatComponentText("\u00a7aCategoria '" + category
                    + "' agora requer a permissao '" + permission + "' por padrao."));
            return;
        }

        if (args.length >= 2 && args[0].equalsIgnoreCase("clearcategoryperm")) {
            String category = joinRange(args, 1, args.length);

            // A null permission clears the category default.
            wikiManager.setCategoryPermission(category, null);
            sender.func_145747_a(new ChatComponentText("\u00a7cPermissao padrao da categoria '" + category
                    + "' removida, volta a ser publica."));
            return;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // Both reread their files, replacing the in-memory whitelist and wiki data with what
            // is on disk.
            whitelist.load();
            wikiManager.load();
            sender.func_145747_a(new ChatComponentText(
                    "\u00a7aEisensWiki: configuracoes recarregadas (wiki.json, items.json, allowed_commands.txt)."));
            return;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("listcmds")) {
            // getAllowed returns a sorted copy, so the reply lists names alphabetically.
            Set<String> allowed = whitelist.getAllowed();
            sender.func_145747_a(new ChatComponentText(
                    allowed.isEmpty() ? "Nenhum comando liberado ainda." : "Comandos liberados: " + join(allowed)));
            return;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("allowcmd")) {
            // allow stores the name trimmed, lower-cased and without one leading '/', and writes
            // the file at once. The reply echoes the raw argument.
            whitelist.allow(args[1]);
            sender.func_145747_a(new ChatComponentText("\u00a7aComando '" + args[1] + "' liberado para links [[cmd:...]]."));
            return;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("denycmd")) {
            whitelist.deny(args[1]);
            sender.func_145747_a(new ChatComponentText("\u00a7cComando '" + args[1] + "' removido da whitelist."));
            return;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("listitems")) {
            // Only the aliases are listed, in the iteration order of the saved-item map.
            Set<String> aliases = wikiManager.getSavedItems().keySet();
            sender.func_145747_a(new ChatComponentText(
                    aliases.isEmpty() ? "Nenhum item salvo ainda." : "Itens salvos: " + join(aliases)));
            return;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("saveitem")) {
            // Senders that are not players, such as the console, hold no item, so they are refused
            // before the cast below.
            if (!(sender instanceof EntityPlayer)) {
                sender.func_145747_a(new ChatComponentText("\u00a7cApenas jogadores podem usar isso (precisa estar segurando o item)."));
                return;
            }
            ItemStack held = ((EntityPlayer) sender).func_71045_bC();
            // An empty hand gives null, which must be caught before saveItem and the display-name
            // call in the reply.
            if (held == null) {
                sender.func_145747_a(new ChatComponentText("\u00a7cVoce precisa estar segurando o item que quer salvar."));
                return;
            }
            wikiManager.saveItem(args[1], held);
            // The link examples in the reply show the alias lower-cased.
            sender.func_145747_a(new ChatComponentText("\u00a7aItem '" + held.func_82833_r()
                    + "' salvo como '" + args[1].toLowerCase() + "'. Use [[item:" + args[1].toLowerCase()
                    + "|texto]] ou [[itemicon:" + args[1].toLowerCase() + "]] no artigo."));
            return;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("removeitem")) {
            boolean removed = wikiManager.removeItem(args[1]);
            sender.func_145747_a(new ChatComponentText(
                    removed ? "\u00a7cItem '" + args[1] + "' removido." : "\u00a77Nenhum item salvo com esse alias."));
            return;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("deletearticle")) {
            boolean removed = wikiManager.deleteArticle(args[1]);
            sender.func_145747_a(new ChatComponentText(
                    removed ? "\u00a7cArtigo '" + args[1] + "' excluido."
                            : "\u00a77Nenhum artigo com id '" + args[1] + "'."));
            return;
        }

        if (args.length >= 2 && args[0].equalsIgnoreCase("openwikifor")) {
            // A null result means no connected player has that name, which the reply reports as
            // offline.
            EntityPlayerMP target = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(args[1]);
            if (target == null) {
                sender.func_145747_a(new ChatComponentText("\u00a7cJogador '" + args[1] + "' nao esta online."));
                return;
            }
            // Words after the player name become the article id or category, so "openwikifor Steve
            // Guia Basico" sends "Guia Basico". With no extra words, an empty target is sent.
            String wikiTarget = args.length > 2 ? joinRange(args, 2, args.length) : "";
            PacketHandler.INSTANCE.sendTo(new MessageOpenWiki(wikiTarget), target);
            sender.func_145747_a(new ChatComponentText("\u00a7aWiki aberta para " + target.func_70005_c_() + "."));
            return;
        }

        // This is reached by any unknown subcommand or wrong argument count.
        throw new WrongUsageException(this.func_71518_a(sender));
    }

    /**
     * Joins args from fromInclusive up to toExclusive with single spaces, and yields "" for an
     * empty range. Callers check the array length first, so indexes stay in bounds.
     */
    private static String joinRange(String[] args, int fromInclusive, int toExclusive) {
        StringBuilder sb = new StringBuilder();
        for (int i = fromInclusive; i < toExclusive; i++) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(args[i]);
        }
        return sb.toString();
    }

    /**
     * Produces a comma-separated list in the iteration order of the given values, with no trailing
     * separator.
     */
    private static String join(Iterable<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(v);
        }
        return sb.toString();
    }
}
