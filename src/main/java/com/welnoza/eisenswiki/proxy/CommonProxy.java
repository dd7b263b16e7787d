package com.welnoza.eisenswiki.proxy;

/**
 * Proxy comum — no servidor todos os hooks são vazios; o lado cliente os sobrescreve.
 */
public class CommonProxy {

    /** Hook de pré-inicialização. No-op no servidor. */
    public void preInit() {}

    /** Hook de inicialização. No-op no servidor. */
    public void init() {}

    /** Abre a enciclopédia no alvo indicado. No-op no servidor. */
    public void openWiki(String target) {}
}
