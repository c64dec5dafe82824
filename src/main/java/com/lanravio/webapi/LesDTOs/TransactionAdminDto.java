package com.lanravio.webapi.LesDTOs;

import java.io.Serializable;

/**
 * Transaction row sent by the admin. It carries no property shared with Transaction, so the
 * mapper turns each one into an empty Transaction.
 */
public class TransactionAdminDto implements Serializable {

    public TransactionAdminDto() {
    }
}
