/*
 * App-wide order list that screens share to pass orders between them.
 */
package com.renrorio.scjj.constant;

import com.renrorio.scjj.beans.Order;

import java.util.ArrayList;
import java.util.List;

public class Constant {

	public static List<Order> cacheOrderlist = new ArrayList<Order>();
}
