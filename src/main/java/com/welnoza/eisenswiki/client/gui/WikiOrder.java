package com.welnoza.eisenswiki.client.gui;

import com.welnoza.eisenswiki.wiki.WikiArticle;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Controle de ordenacao dos artigos WIKI pelo prefixo bracket. Um artigo pode ser
 * nomeado com um prefixo numerico entre colchetes, que controla a prioridade de
 * ordenacao na lista e fornecida separadamente do nome:
 *
 * <pre>
 * [10.1] Novo artigos   -> ordenado e exibido como "Novo artigos"
 * [3] Depuracao         -> ordenado e exibido como "Depuracao"
 * Visao geral           -> sem prefixo (sem prioridade), ordenado por nome
 * </pre>
 *
 * A ordem principal e numerica ascendente (1, 2, 3, 10, 10.1 ...) e artigos sem
 * prefixo vem depois, ordenados alfabeticamente. O prefixo e descartado para
 * exibicao, mas seu valor numerico (parte inteira + decimal como fracao, com ponto
 * ou virgula; {@code 10.1} ordenado depois de {@code 10}) controla a ordenacao. Um
 * colchete sem numero nao e prefixo de ordenacao e nao e escondido.
 */
final class WikiOrder {

    /** Prefixo bracket de ordenacao: parte numerica [n] capturada e, depois, o texto de exibicao. */
    private static final Pattern PREFIX =
            Pattern.compile("^\\s*\\[(\\d{1,9}(?:[.,]\\d{1,9})?)\\]\\s*(.*)$", Pattern.DOTALL);

    private WikiOrder() {
    }

    /**
     * Prioridade de ordenacao: quanto menor, mais acima. Artigos sem prefixo numerico
     * tem prioridade {@link Double#POSITIVE_INFINITY} e ficam ao final (ordenados alfabeticamente).
     */
    static double orderOf(String name) {
        Matcher m = PREFIX.matcher(nullToEmpty(name));
        if (!m.matches()) {
            return Double.POSITIVE_INFINITY;
        }
        try {
            // Commas become dots because parseDouble only accepts a dot. Values compare as
            // numbers, not as versions: [10.10] parses to 10.1, so it ties with [10.1] and sorts
            // before [10.2].
            return Double.parseDouble(m.group(1).replace(',', '.'));
        } catch (NumberFormatException e) {
            return Double.POSITIVE_INFINITY;
        }
    }

    /** Rotulo de exibicao: o nome sem o prefixo bracket (se houver). */
    static String display(String name) {
        Matcher m = PREFIX.matcher(nullToEmpty(name));
        // A bracket without digits does not match, so the name comes back unchanged. A null name
        // gives "".
        return m.matches() ? m.group(2) : nullToEmpty(name);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Ordena nomes: prioridade ascendente (com numero antes de sem-numero
     * {@link Double#POSITIVE_INFINITY}), depois rotulo de exibicao sem distincao
     * de maiusculas e, por fim, o nome completo, para um desempate estavel.
     */
    static final Comparator<String> NAME_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Unprefixed names all get infinity, and Double.compare treats those as equal, so they
            // fall through to the name comparison.
            int byOrder = Double.compare(orderOf(a), orderOf(b));
            if (byOrder != 0) {
                return byOrder;
            }
            int byDisplay = display(a).compareToIgnoreCase(display(b));
            if (byDisplay != 0) {
                return byDisplay;
            }
            // The last tie-break on the full name keeps distinct names from comparing equal. "[1]
            // A" and "[01] a" tie on priority and on display, but still get a fixed order.
            return nullToEmpty(a).compareTo(nullToEmpty(b));
        }
    };

    /** Ordena artigos pelo titulo usando {@link #NAME_COMPARATOR}. */
    static final Comparator<WikiArticle> ARTICLE_COMPARATOR = new Comparator<WikiArticle>() {
        @Override
        public int compare(WikiArticle a, WikiArticle b) {
            // A null title is handled as "", but a null article throws.
            return NAME_COMPARATOR.compare(a.title, b.title);
        }
    };
}
