/*
 * Loads the product catalogue from the app's assets on first use, then serves it from memory. init
 * parses every product element into a cached list, getAllProduct hands out copies of it, and
 * getProduct searches a copy by id.
 */
package com.drateno.android.sdk.helper;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The game's product catalogue: the <product> elements of the asset drateno_products.xml, read once. Attributes:
 * productId, productName, productDesc, productPrice, currency, coin, isRepeated (0 consumable, 1 non-consumable,
 * 2 subscription) and fid + channel code (the product's id in that channel's store).
 */
public class Yodo1ProductFactory {
    static final String CATALOGUE = "drateno_products.xml";
    private static Yodo1ProductFactory instance;
    private List<Element> products;

    public static synchronized Yodo1ProductFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ProductFactory();
        }
        return instance;
    }

    /** Reads the catalogue, if not read yet. */
    public synchronized void init(Context context) {
        // A failed read leaves products null, so a later init tries again.
        if (products != null) {
            return;
        }
        List<Element> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(CATALOGUE)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("product");
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add((Element) nodes.item(i));
            }
            // Set only after the whole file has parsed, so a half-read catalogue is never kept.
            products = list;
        } catch (Exception e) {
            YLog.e("Yodo1ProductFactory, cannot read " + CATALOGUE + ": " + e.getMessage());
        }
    }

    /** Every product of the catalogue; empty before init. */
    public synchronized List<Element> getAllProduct() {
        // Returns a new list each time, so callers cannot change the cached one.
        return products == null ? new ArrayList<Element>() : new ArrayList<>(products);
    }

    public Element getProduct(String productId) {
        for (Element element : getAllProduct()) {
            // The first match wins on duplicate ids; a null productId matches nothing and gives
            // null.
            if (element.getAttribute("productId").equals(productId)) {
                return element;
            }
        }
        return null;
    }
}
