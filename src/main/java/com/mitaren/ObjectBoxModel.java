package com.mitaren;

import com.mitaren.http.bean.FeeBeanInfo;
import com.mitaren.http.bean.PairBeanInfo;
import com.mitaren.http.bean.PriceBeanInfo;
import com.mitaren.http.bean.SpotBeanInfo;
import com.mitaren.http.bean.TransactionBeanInfo;
import com.mitaren.http.bean.WTokenInfo;
import com.mitaren.storage.bean.ContactBeanEntityInfo;
import com.mitaren.storage.bean.ContactEntityInfo;
import com.mitaren.storage.bean.KVBeanEntityInfo;
import com.mitaren.storage.bean.TokenEntityInfo;
import com.mitaren.storage.bean.WalletAccountEntityInfo;

import io.objectbox.b_2;
import io.objectbox.e;

public class ObjectBoxModel {
    /**
     * This builds a fresh model byte array on every call and attaches all eleven entity info
     * objects to the builder before returning it.
     */
    public static b_2 createStoreBuilder() {
        byte[] modelBytes = buildModelBytes();
        b_2 builder = new b_2(modelBytes);
        // The info objects are listed in the same order as the entity ids 1 to 11 in
        // buildModelBytes. TransactionBean is first at 1 and WalletAccount is last at 11.
        builder.a(TransactionBeanInfo.INSTANCE);
        builder.a(PairBeanInfo.INSTANCE);
        builder.a(FeeBeanInfo.INSTANCE);
        builder.a(SpotBeanInfo.INSTANCE);
        builder.a(WTokenInfo.INSTANCE);
        builder.a(PriceBeanInfo.INSTANCE);//报价
        builder.a(KVBeanEntityInfo.INSTANCE);//keyvalue
        builder.a(ContactBeanEntityInfo.INSTANCE);//contact bean
        builder.a(ContactEntityInfo.INSTANCE);//contact
        builder.a(TokenEntityInfo.INSTANCE);//token entity
        builder.a(WalletAccountEntityInfo.INSTANCE);//wallet entity
        return builder;
    }

    // Serialized model: entities and properties with their ids and uids
    private static byte[] buildModelBytes() {
        e modelBuilder = new e();
        // These are the same id 11 and uid as the WalletAccount entity below, which has the
        // highest entity id in this model.
        modelBuilder.a(11, 2515586335325201939L);
        modelBuilder.b(0, 0L);
        modelBuilder.c(0, 0L);
        // Entity ids run from 1 to 11 in the order the entities are declared here, with no gaps.
        e.a_2 transactionEntity = modelBuilder.a("TransactionBean");
        // The second call repeats the id and uid of this entity's last property, here 21 and the
        // created_at uid. Every entity below follows the same pattern. For example, PairBean
        // passes 8 and the iconUrl uid, and KVBean passes 4 and the value uid.
        transactionEntity.a(1, 1821466036129731430L).b(21, 963227455693136383L);
        transactionEntity.a(1);
        // Within each entity, property ids start at 1 with _id and rise by one per property, with
        // no gaps. Each entity's last id is the one repeated in its closing pair.
        transactionEntity.a("_id", 6).a(1, 2723191581186759559L).a(5);
        transactionEntity.a("serverId", 6).a(2, 882429865624641246L).a(4);
        transactionEntity.a("tx_type", 5).a(3, 5706461550707372041L).a(4);
        transactionEntity.a("chain_type", 5).a(4, 7429163645775609100L).a(4);
        transactionEntity.a("token_id", 5).a(5, 6383511283890383401L).a(4);
        transactionEntity.a("token_symbol", 9).a(6, 6052275024366665955L);
        transactionEntity.a("token_unit", 9).a(7, 1890063996915927778L);
        transactionEntity.a("tx_hash", 9).a(8, 3078385384601805417L);
        transactionEntity.a("from", 9).a(9, 2001976801615809232L);
        transactionEntity.a("to", 9).a(10, 4198155801071294783L);
        transactionEntity.a("block_numbder", 6).a(11, 7194542078127947467L).a(4);
        transactionEntity.a("block_hash", 9).a(12, 9111407041919406144L);
        transactionEntity.a("timestamp", 6).a(13, 2356670711305382418L).a(4);
        transactionEntity.a("value", 9).a(14, 7049734111491480982L);
        transactionEntity.a("decimal", 5).a(15, 3515238069877364356L).a(4);
        transactionEntity.a("fee", 9).a(16, 6654833309591988194L);
        transactionEntity.a("fee_decimal", 5).a(17, 2150328228008376681L).a(4);
        transactionEntity.a("fee_unit", 9).a(18, 4575777242430247889L);
        transactionEntity.a("memo", 9).a(19, 7414488156643439801L);
        transactionEntity.a("status", 5).a(20, 851399019938970665L).a(4);
        transactionEntity.a("created_at", 6).a(21, 963227455693136383L).a(4);
        // Each entity is closed with b() before the next modelBuilder.a(name) call starts another
        // one.
        transactionEntity.b();
        e.a_2 pairEntity = modelBuilder.a("PairBean");
        pairEntity.a(2, 3306587850598989835L).b(8, 7125104711859561749L);
        pairEntity.a(1);
        pairEntity.a("_id", 6).a(1, 7206158703005724860L).a(5);
        pairEntity.a("exchange_name", 9).a(2, 4233452578137163370L);
        pairEntity.a("exchange_name_en", 9).a(3, 9159670655634476364L);
        pairEntity.a("base", 9).a(4, 5807669659088565117L);
        pairEntity.a("legal", 9).a(5, 2999304974862003204L);
        pairEntity.a("exchange_symbol", 9).a(6, 7134098117361932742L);
        pairEntity.a("symbol", 9).a(7, 1407317364861246404L);
        pairEntity.a("iconUrl", 9).a(8, 7125104711859561749L);
        pairEntity.b();
        e.a_2 feeEntity = modelBuilder.a("FeeBean");
        feeEntity.a(3, 6911716996866517441L).b(4, 4070607485108175922L);
        feeEntity.a(1);
        feeEntity.a("_id", 6).a(1, 4349997160845696237L).a(5);
        feeEntity.a("average", 9).a(2, 2309094891614398150L);
        feeEntity.a("fastest", 9).a(3, 4863611999783230090L);
        feeEntity.a("safe_low", 9).a(4, 4070607485108175922L);
        feeEntity.b();
        e.a_2 spotEntity = modelBuilder.a("SpotBean");
        spotEntity.a(4, 5877412982659692165L).b(12, 3705648504542835771L);
        spotEntity.a(1);
        spotEntity.a("_id", 6).a(1, 714840913687384875L).a(5);
        spotEntity.a("pairBeanId", 6).a(2, 641856509233271855L).a(4);
        spotEntity.a("buy", 8).a(3, 3424689496701546649L).a(4);
        spotEntity.a("sell", 8).a(4, 7138095705792054142L).a(4);
        spotEntity.a("open", 8).a(5, 8012000794601297448L).a(4);
        spotEntity.a("last", 8).a(6, 4420362358211326103L).a(4);
        spotEntity.a("last_usd", 8).a(7, 6105020515079305076L).a(4);
        spotEntity.a("change", 8).a(8, 2171944024250609498L).a(4);
        spotEntity.a("change_percent", 8).a(9, 8088583987461531352L).a(4);
        spotEntity.a("high", 8).a(10, 3063211804035403979L).a(4);
        spotEntity.a("low", 8).a(11, 658136389756265209L).a(4);
        spotEntity.a("timestamp", 6).a(12, 3705648504542835771L).a(4);
        spotEntity.b();
        e.a_2 wTokenEntity = modelBuilder.a("WToken");
        wTokenEntity.a(5, 7813844366826183752L).b(18, 2009322570921538142L);
        wTokenEntity.a(1);
        wTokenEntity.a("_id", 6).a(1, 5758608290157893145L).a(5);
        wTokenEntity.a("tokenId", 5).a(2, 5312325373620575922L).a(4);
        wTokenEntity.a("name", 9).a(3, 4638468469361534222L);
        wTokenEntity.a("chain_type", 5).a(4, 7103515169783217617L).a(4);
        wTokenEntity.a("issuer", 9).a(5, 5078904427133046842L);
        wTokenEntity.a("total_supply", 9).a(6, 4264567778165979081L);
        wTokenEntity.a("unit", 9).a(7, 1801560930146111261L);
        wTokenEntity.a("symbol", 9).a(8, 7443932587567453822L);
        wTokenEntity.a("decimals", 5).a(9, 6598235916658417748L).a(4);
        wTokenEntity.a("description", 9).a(10, 3450582818234844196L);
        wTokenEntity.a("icon_url", 9).a(11, 4253096313874148581L);
        wTokenEntity.a("gas", 5).a(12, 2544134090441277435L).a(4);
        wTokenEntity.a("address", 9).a(13, 1277386432551827157L);
        wTokenEntity.a("balance_of", 9).a(14, 3154133115713479541L);
        wTokenEntity.a("transfer", 9).a(15, 6570019354759132542L);
        wTokenEntity.a("exchange_to", 9).a(16, 4094899663222703566L);
        wTokenEntity.a("exchange_rate", 9).a(17, 1985986092360377301L);
        wTokenEntity.a("fav_type", 5).a(18, 2009322570921538142L).a(4);
        wTokenEntity.b();
        e.a_2 priceEntity = modelBuilder.a("PriceBean");
        // This has the same layout as SpotBean plus volume at 12. That moves timestamp to 13, so
        // the closing pair above is 13 and the timestamp uid, not 12.
        priceEntity.a(6, 8383316701756931794L).b(13, 2586975288628290658L);
        priceEntity.a(1);
        priceEntity.a("_id", 6).a(1, 5781005204531032445L).a(5);
        priceEntity.a("pairBeanId", 6).a(2, 4568234190660192409L).a(4);
        priceEntity.a("buy", 8).a(3, 6376658548152011453L).a(4);
        priceEntity.a("sell", 8).a(4, 2655197331341069170L).a(4);
        priceEntity.a("open", 8).a(5, 3533625000751192423L).a(4);
        priceEntity.a("last", 8).a(6, 3253564335887411319L).a(4);
        priceEntity.a("last_usd", 8).a(7, 6279384112862166192L).a(4);
        priceEntity.a("change", 8).a(8, 753923747712080574L).a(4);
        priceEntity.a("change_percent", 8).a(9, 1961485935558171901L).a(4);
        priceEntity.a("high", 8).a(10, 7908095903330406750L).a(4);
        priceEntity.a("low", 8).a(11, 2398815868039660952L).a(4);
        priceEntity.a("volume", 8).a(12, 7846055650189379661L).a(4);
        priceEntity.a("timestamp", 6).a(13, 2586975288628290658L).a(4);
        priceEntity.b();
        e.a_2 kvEntity = modelBuilder.a("KVBean");
        kvEntity.a(7, 2819483547537735722L).b(4, 6753789152039255268L);
        kvEntity.a(1);
        // Unlike every other entity, whose _id ends with a(5), this _id ends with a(133).
        kvEntity.a("_id", 6).a(1, 7648813457737806597L).a(133);
        kvEntity.a("key", 9).a(2, 2637416047088045038L);
        kvEntity.a("type", 5).a(3, 8037936551731595398L).a(4);
        kvEntity.a("value", 9).a(4, 6753789152039255268L);
        kvEntity.b();
        e.a_2 contactBeanEntity = modelBuilder.a("ContactBean");
        contactBeanEntity.a(8, 4949858752748147475L).b(7, 153498060243205601L);
        contactBeanEntity.a(1);
        contactBeanEntity.a("_id", 6).a(1, 7767845109121546150L).a(5);
        contactBeanEntity.a("name", 9).a(2, 3478348217018307186L);
        contactBeanEntity.a("avatar", 9).a(3, 1781841720616448810L);
        contactBeanEntity.a("walletAddr", 9).a(4, 6471368449690681958L);
        contactBeanEntity.a("phone", 9).a(5, 5603224883575348750L);
        contactBeanEntity.a("mail", 9).a(6, 8215268408067944183L);
        contactBeanEntity.a("memo", 9).a(7, 153498060243205601L);
        contactBeanEntity.b();
        e.a_2 contactEntity = modelBuilder.a("Contact");
        // This entity has the same id and property count, 9. Its closing pair is 9 and the memo
        // uid, which is its last property.
        contactEntity.a(9, 7095768010573994033L).b(9, 1490394422577135230L);
        contactEntity.a(1);
        contactEntity.a("_id", 6).a(1, 9146440472251242588L).a(5);
        contactEntity.a("isSelf", 1).a(2, 1753622615607029099L).a(4);
        contactEntity.a("name", 9).a(3, 6489926596798190306L);
        contactEntity.a("walletAddr", 9).a(4, 8676704010499668134L);
        contactEntity.a("walletType", 5).a(5, 5084781880236076725L).a(4);
        contactEntity.a("iconUrl", 9).a(6, 5836428993884025237L);
        contactEntity.a("phone", 9).a(7, 1399419058749900882L);
        contactEntity.a("mail", 9).a(8, 6102991942266700051L);
        contactEntity.a("memo", 9).a(9, 1490394422577135230L);
        contactEntity.b();
        e.a_2 tokenEntity = modelBuilder.a("Token");
        tokenEntity.a(10, 5330814040886171500L).b(6, 316489478341741134L);
        tokenEntity.a(1);
        tokenEntity.a("_id", 6).a(1, 2269634305488489342L).a(5);
        tokenEntity.a("wTokenId", 6).a(2, 542935985296523981L).a(4);
        tokenEntity.a("priceBeanId", 6).a(3, 7209547369479654521L).a(4);
        tokenEntity.a("symbol", 9).a(4, 4431278786554934946L);
        tokenEntity.a("strBalance", 9).a(5, 5889214027975296052L);
        tokenEntity.a("transactionLocalIds", 9).a(6, 316489478341741134L);
        tokenEntity.b();
        e.a_2 walletAccountEntity = modelBuilder.a("WalletAccount");
        walletAccountEntity.a(11, 2515586335325201939L).b(11, 5980154248600290863L);
        walletAccountEntity.a(1);
        walletAccountEntity.a("_id", 6).a(1, 9022037184711719254L).a(5);
        walletAccountEntity.a("walletAddress", 9).a(2, 4777718067537530314L);
        walletAccountEntity.a("strRandom", 9).a(3, 224006508161750534L);
        walletAccountEntity.a("isCurrent", 1).a(4, 2238518363603630783L).a(4);
        walletAccountEntity.a("walletType", 5).a(5, 3215324770702455467L).a(4);
        walletAccountEntity.a("doneBackup", 1).a(6, 2029819609087831755L).a(4);
        walletAccountEntity.a("tokens", 9).a(7, 468494446999145800L);
        walletAccountEntity.a("passwordTip", 9).a(8, 6302766807554717258L);
        walletAccountEntity.a("remainEther", 8).a(9, 5157811446439814919L).a(4);
        walletAccountEntity.a("avatarPath", 9).a(10, 6602096735166438273L);
        walletAccountEntity.a("walletName", 9).a(11, 5980154248600290863L);
        walletAccountEntity.b();
        // The bytes are taken only after all eleven entities have been closed.
        return modelBuilder.a();
    }
}
