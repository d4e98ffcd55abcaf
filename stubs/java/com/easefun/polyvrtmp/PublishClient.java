/* Stand-in for the push SDK's publish client: only named (a deprecated getter answers null). */
package com.easefun.polyvrtmp;

public class PublishClient {
}
