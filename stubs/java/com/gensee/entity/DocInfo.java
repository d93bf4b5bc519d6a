// Stand-in for the Gensee SDK (com.gensee), not served by any registry: a type the project's Gensee
// listeners receive; the stand-in never fills one.
package com.gensee.entity;

public class DocInfo {
}
