/*
 * Spring component that turns a list of TransactionAdminDto into a list of Transaction entities,
 * handing each element in turn to the per-item method.
 */
package com.lanravio.webapi.mapstruct;

import com.lanravio.webapi.LesDTOs.TransactionAdminDto;
import com.lanravio.webapi.entities.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TransactionMapperImpl implements TransactionMapper {

    @Override
    public List<Transaction> TransactionAdminDtosToTransactions(List<TransactionAdminDto> dtos) {
        // A null input list gives null rather than an empty list, so callers must check the result
        // before using it.
        if ( dtos == null ) {
            return null;
        }

        // Presized to the input, and filled in input order so that positions match one to one.
        List<Transaction> list = new ArrayList<Transaction>( dtos.size() );
        for ( TransactionAdminDto transactionAdminDto : dtos ) {
            list.add( transactionAdminDtoToTransaction( transactionAdminDto ) );
        }

        return list;
    }

    protected Transaction transactionAdminDtoToTransaction(TransactionAdminDto transactionAdminDto) {
        // A null element maps to null, so the output list can hold nulls at the same positions as
        // the input.
        if ( transactionAdminDto == null ) {
            return null;
        }

        Transaction transaction = new Transaction();

        return transaction;
    }
}
