/*
 * Reply class of IDFUserCenterAgent.queryAuthorOrder, holding the list of AuthorOrder.
 */
package com.galtedex.transport.dto.usercenter;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * The user's authorized packages.
 */
public class AuthorOrderJson extends BaseJsonBean {
	private List<AuthorOrder> orderList;

	public List<AuthorOrder> getOrderList() {
		return orderList;
	}
}
