/*
 * Replacement of ConvenientBanner's holder factory (com.bigkoo.convenientbanner): the banner asks it
 * for a new Holder for each page it shows.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
